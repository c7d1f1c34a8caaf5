/*
 * Checks how createVersionInformation turns a build name into a version and a type.
 */
package solnevo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SolneVoVersionInfoTest {

    @Test
    public void letterTypesAndTheBadBuildFallback() {
        // v gives an empty type, hence the trailing space; a or b in either case gives A or B, and
        // a name without the SolneVo_ prefix gives Development.
        assertEquals("1.0.1.1 ", SolneVoVersionInfo.createVersionInformation("SolneVo_v1.0.1.1"));
        assertEquals("2.3.4.5 A", SolneVoVersionInfo.createVersionInformation("SolneVo_a2.3.4.5"));
        assertEquals("2.3.4.5 B", SolneVoVersionInfo.createVersionInformation("SolneVo_B2.3.4.5"));
        assertEquals("2.3.4.5 Development", SolneVoVersionInfo.createVersionInformation("x2.3.4.5"));
        // A build part that is not a number becomes 9999.
        assertEquals("2.3.4.9999 ", SolneVoVersionInfo.createVersionInformation("SolneVo_2.3.4.z"));
        // a bad major, minor or group ends the parse there
        assertEquals("2.0.0.0 ", SolneVoVersionInfo.createVersionInformation("SolneVo_2.q.4.5"));
    }
}
