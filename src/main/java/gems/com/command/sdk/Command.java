package gems.com.command.sdk;

/**
 * Single ESC/POS commands sent as they are.
 */
public class Command {

	/**
	 * Line feed: prints the buffer and feeds one line.
	 */
	public static byte[] LF = new byte[] { 0x0A };

}
