// Stand-in for a laser tracker, a device that is not here. It answers SolneVo's two requests on
// multicast group 224.0.0.40, port 4000, and keeps its own address, mask and serial. Run it only
// inside the private network namespace of stubs/netns.sh, never on a real network.
//
//   java -cp target/solnevo.jar smx.tracker.TrackerStandIn <ip address> <mask> <serial>
package smx.tracker;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.StringTokenizer;

public class TrackerStandIn {
    private static final int PACKET_LENGTH = 64;
    private static final int FIELD_LENGTH = 16;
    private static final String SET = "Tracker IP Address Set";

    public static void main(String[] args) throws IOException {
        String ipAddress = args[0];
        String ipMask = args[1];
        long serial = Long.parseLong(args[2]);
        InetAddress group = InetAddress.getByName("224.0.0.40");
        MulticastSocket ms = new MulticastSocket(4000);
        ms.joinGroup(group);
        System.out.println("Tracker " + serial + " listening at " + ipAddress + " " + ipMask);
        byte[] buffer = new byte[PACKET_LENGTH];
        while (true) {
            DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
            ms.receive(dp);
            String msg = new String(dp.getData(), 0, dp.getLength()).trim();
            String reply = null;
            if (msg.equals("Tracker IP Address Identification")) {
                // the marker, then the address, the mask and the serial in dotted form, the last
                // one not padded
                reply = pad("Tracker IP Resp", FIELD_LENGTH) + pad(ipAddress, FIELD_LENGTH)
                        + pad(ipMask, FIELD_LENGTH) + toDotted(serial);
            } else if (msg.startsWith(SET + " ")) {
                // "Tracker IP Address Set <serial> <ip> <mask>", each a number
                StringTokenizer st = new StringTokenizer(msg.substring(SET.length()));
                try {
                    if (st.countTokens() == 3 && Long.parseLong(st.nextToken()) == serial) {
                        ipAddress = toDotted(Long.parseLong(st.nextToken()));
                        ipMask = toDotted(Long.parseLong(st.nextToken()));
                        System.out.println("Tracker " + serial + " set to " + ipAddress + " " + ipMask);
                        reply = SET + " Succeed";
                    }
                } catch (NumberFormatException e) {
                }
            }
            if (reply != null) {
                ms.send(new DatagramPacket(reply.getBytes(), reply.length(), group, 4000));
            }
        }
    }

    private static String toDotted(long value) {
        return (value >> 24 & 255) + "." + (value >> 16 & 255) + "." + (value >> 8 & 255) + "." + (value & 255);
    }

    private static String pad(String s, int length) {
        StringBuffer sb = new StringBuffer(s);
        while (sb.length() < length) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
