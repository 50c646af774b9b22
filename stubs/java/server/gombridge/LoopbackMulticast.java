// Stands in for the network under the bridge search: keeps this JVM's multicast on the loopback interface.
package server.gombridge;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.MembershipKey;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketOptions;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.channels.DatagramChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's ServerSearcher opens a MulticastSocket with no interface, so its probe would leave by
 * the default route. Installed as the JVM's DatagramSocketImplFactory, this sends and joins every
 * group on the loopback interface only; everything else is a plain NIO datagram socket.
 */
final class LoopbackMulticast extends DatagramSocketImpl {
	private static boolean installed;
	private DatagramChannel channel;
	private DatagramSocket socket;
	private final Map<InetAddress, MembershipKey> groups = new HashMap<InetAddress, MembershipKey>();

	static synchronized void install() throws IOException {
		if (installed || System.getProperty("server.gombridge.loopback") != null) return;
		DatagramSocket.setDatagramSocketImplFactory(LoopbackMulticast::new);
		System.setProperty("server.gombridge.loopback", "installed");
		installed = true;
	}

	private static NetworkInterface lo() throws SocketException {
		return NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
	}

	@Override
	protected void create() throws SocketException {
		try {
			channel = DatagramChannel.open(StandardProtocolFamily.INET);
			channel.setOption(StandardSocketOptions.IP_MULTICAST_IF, lo());
			socket = channel.socket();
		} catch (IOException e) {
			throw new SocketException(e.toString());
		}
	}

	@Override
	protected void bind(int lport, InetAddress laddr) throws SocketException {
		socket.bind(new InetSocketAddress(laddr, lport));
		localPort = socket.getLocalPort();
	}

	@Override
	protected void send(DatagramPacket p) throws IOException {
		socket.send(p);
	}

	@Override
	protected int peek(InetAddress i) throws IOException {
		// peek and peekData always throw here, whereas the JDK's own implementation reads the next
		// datagram without taking it.
		throw new SocketException("peek is not supported");
	}

	@Override
	protected int peekData(DatagramPacket p) throws IOException {
		throw new SocketException("peek is not supported");
	}

	@Override
	protected void receive(DatagramPacket p) throws IOException {
		socket.receive(p);
	}

	@Override
	@Deprecated
	protected void setTTL(byte ttl) throws IOException {
		setTimeToLive(ttl & 0xff);
	}

	@Override
	@Deprecated
	protected byte getTTL() throws IOException {
		return (byte) getTimeToLive();
	}

	@Override
	protected void setTimeToLive(int ttl) throws IOException {
		channel.setOption(StandardSocketOptions.IP_MULTICAST_TTL, ttl);
	}

	@Override
	protected int getTimeToLive() throws IOException {
		return channel.getOption(StandardSocketOptions.IP_MULTICAST_TTL);
	}

	@Override
	protected void join(InetAddress group) throws IOException {
		groups.put(group, channel.join(group, lo()));
	}

	@Override
	protected void leave(InetAddress group) throws IOException {
		MembershipKey key = groups.remove(group);
		if (key != null) key.drop();
	}

	@Override
	protected void joinGroup(SocketAddress group, NetworkInterface ignored) throws IOException {
		join(((InetSocketAddress) group).getAddress());
	}

	@Override
	protected void leaveGroup(SocketAddress group, NetworkInterface ignored) throws IOException {
		leave(((InetSocketAddress) group).getAddress());
	}

	@Override
	protected void close() {
		try {
			channel.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void setOption(int optID, Object value) throws SocketException {
		try {
			// Options not listed are dropped on set and read as null on get, whereas the JDK's own
			// implementation throws SocketException for an option it does not know.
			switch (optID) {
			case SocketOptions.SO_TIMEOUT: socket.setSoTimeout((Integer) value); break;
			case SocketOptions.SO_REUSEADDR: socket.setReuseAddress((Boolean) value); break;
			case SocketOptions.SO_BROADCAST: socket.setBroadcast((Boolean) value); break;
			case SocketOptions.SO_RCVBUF: socket.setReceiveBufferSize((Integer) value); break;
			case SocketOptions.SO_SNDBUF: socket.setSendBufferSize((Integer) value); break;
			case SocketOptions.IP_TOS: socket.setTrafficClass((Integer) value); break;
			// true means "disable loopback" in this old interface
			case SocketOptions.IP_MULTICAST_LOOP: channel.setOption(StandardSocketOptions.IP_MULTICAST_LOOP, !(Boolean) value); break;
			default: break; // IP_MULTICAST_IF(2): always loopback
			}
		} catch (IOException e) {
			throw new SocketException(e.toString());
		}
	}

	@Override
	public Object getOption(int optID) throws SocketException {
		try {
			switch (optID) {
			case SocketOptions.SO_TIMEOUT: return socket.getSoTimeout();
			case SocketOptions.SO_BINDADDR: return socket.getLocalAddress();
			case SocketOptions.SO_REUSEADDR: return socket.getReuseAddress();
			case SocketOptions.SO_BROADCAST: return socket.getBroadcast();
			case SocketOptions.SO_RCVBUF: return socket.getReceiveBufferSize();
			case SocketOptions.SO_SNDBUF: return socket.getSendBufferSize();
			case SocketOptions.IP_TOS: return socket.getTrafficClass();
			case SocketOptions.IP_MULTICAST_IF2: return lo();
			case SocketOptions.IP_MULTICAST_IF: return InetAddress.getLoopbackAddress();
			case SocketOptions.IP_MULTICAST_LOOP: return !channel.getOption(StandardSocketOptions.IP_MULTICAST_LOOP);
			default: return null;
			}
		} catch (IOException e) {
			throw new SocketException(e.toString());
		}
	}
}
