package solnevo;

import java.util.StringTokenizer;

/**
 * This class returns the current version of the
 * SolneVo.
 *
 */


public class SolneVoVersionInfo {

  private static final String  versionString = "SolneVo_v1.0.1.1";
  
  public static final int DUMMY_BUILD_VERSION_NUMBER = 9999;
  
  private static String version = "0.0.0.0";

  static
  {
    // Parsed once when the class loads.
    version = createVersionInformation(versionString);
  }
  
  /** 
   * Method for returning full version information identifier
   * 
   * @return String containing build version and build, or letter type,
   *                version.
   */
  public static String getVersionInfo() {
    return version;
  }
  
  /**
   * Turns a version string such as "SolneVo_v1.0.1.1" into
   * "major.minor.group.build letter" for display.
   *
   * @param inputStr the version string; the part after the last '_' is parsed,
   *   a leading 'a', 'b' or 'x' selects the letter type.
   */
  public static String createVersionInformation(String inputStr) {
    // Any parse failure leaves the fields read so far and zeros for the rest; no exception
    // escapes.
    int iBuildVerNumber = 0;
    int iVerNumberMajor = 0;
    int iVerNumberMinor = 0;
    int iVerNumberGrp = 0;
    String letter = "";
    
    try {
      if (inputStr.indexOf('_') != -1) {
        inputStr = inputStr.substring(inputStr.lastIndexOf('_')+1);
      }
      String lowerStr = inputStr.toLowerCase();
      switch(lowerStr.charAt(0)) {
        case 'a':
          letter = "A";
          break;
        case 'b':
          letter = "B";
          break;
        case 'x':
          letter = "Development";
          break;
        default:
          letter = "";
          break;
      }

      inputStr = lowerStr;
      try {
        Integer.parseInt(lowerStr.substring(0,1)); // eat up ext letter
      }
      catch( NumberFormatException nfe) {
        inputStr = lowerStr.substring(1);
      }
          
      StringTokenizer tokens = new StringTokenizer(inputStr,".");
      if(tokens.hasMoreTokens()) {
        iVerNumberMajor = Integer.parseInt(tokens.nextToken());
      }
      if(tokens.hasMoreTokens()) {
        iVerNumberMinor = Integer.parseInt(tokens.nextToken());
      }
      if(tokens.hasMoreTokens()) {
        iVerNumberGrp=Integer.parseInt(tokens.nextToken());
      }
      if(tokens.hasMoreTokens()) {
        try {
          iBuildVerNumber=Integer.parseInt(tokens.nextToken());
        }
        catch( Exception e) {
          // Only the build field falls back to 9999; a bad major, minor or group ends the parse.
          iBuildVerNumber = DUMMY_BUILD_VERSION_NUMBER;
        }
      }
    }
    catch( Exception e) {
    }

    return new StringBuffer().append(iVerNumberMajor).append(".").append(iVerNumberMinor).append(".").append(iVerNumberGrp).append(".").append(iBuildVerNumber).append(" ").append(letter).toString();
  }
}
