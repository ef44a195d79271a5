package standin;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-in server once for all tests, before any of them reads the program's
 * settings, and points the JVM's proxy settings at it.
 */
public class StandIns {
	static HttpServer server;

	public static synchronized void start() throws Exception {
		// Every test class calls this before its tests. Only the first call in the JVM starts the
		// server; later calls return at once.
		if(server != null) return;
		// Port 0 takes any free port. The files are looked up from the working directory.
		server = StandInServer.start(0, new File("."));
		System.setProperty("http.proxyHost", "localhost");
		// These properties route plain HTTP only, not HTTPS.
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** Runs the task and returns what it printed. */
	public static String output(Callable task) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try{
			task.call();
		}finally{
			// Restored even when the task throws, and then what it printed is lost.
			System.setOut(out);
		}
		return bytes.toString();
	}

	/** Waits up to 30 seconds for the condition. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 300 polls 100 ms apart give the 30 seconds. The time the condition itself takes comes on
		// top.
		for(int i = 0; i < 300; i++){
			if(condition.call()) return;
			Thread.sleep(100);
		}
		fail("condition not reached in 30 seconds");
	}
}
