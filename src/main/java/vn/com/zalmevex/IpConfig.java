package vn.com.zalmevex;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The server's base URL, set by every screen before a request, and the port probe that
 * checkconnectserver runs before it asks the gateway.
 */
public class IpConfig {
	public static String httpURL = "";

	// true when a TCP connection to host:port opens within timeout milliseconds
	public static boolean isPortOpen(String host, int port, int timeout) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), timeout);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
