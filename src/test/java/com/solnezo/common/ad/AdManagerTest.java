/*
 * Launches the main screen while a local info server reports the country kr and a local file
 * server hands out an ad configuration naming cauly, then polls until the ad container holds two
 * children. It checks that the container is shown, that the ad network's view (the second child)
 * is hidden once no ad arrives, and that the first child shows the house banner drawable. setUp
 * starts both servers before the launch, and tearDown stops them.
 */
package com.solnezo.common.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;
import com.fsn.cauly.CaulyAdView;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.appinfo.AppInfoServer;
import server.media.MediaFileServer;

/**
 * The main screen's ad container in Korea: the app's info server reports the country, the ad
 * configuration (a file served on ad.example, which stubs/hosts maps to loopback) names the ad
 * network, and the ad SDKs' stand-ins report that no ad came.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppInfoServer appInfo;
	private MediaFileServer adServer;
	private File served;

	@Before
	public void setUp() throws Exception {
		appInfo = new AppInfoServer("127.0.0.1", 80);
		// The country the app learns at launch, which leads it to fetch the ad configuration.
		appInfo.setCountry("kr");
		appInfo.start();
		served = folder.newFolder("ad");
		// The ad host's name is resolved through the test JVM's hosts mapping, and the server
		// binds to whatever address it maps to.
		adServer = new MediaFileServer(InetAddress.getByName("ad.example").getHostAddress(), 80, served);
		adServer.start();
		PlayerSettings.setFirstRun(RuntimeEnvironment.getApplication(), false);
	}

	@After
	public void tearDown() {
		appInfo.stop();
		adServer.stop();
	}

	@Test
	public void rotationFallsBackToTheHouseAdWhenTheNetworkHasNoAd() throws Exception {
		// Written after the server started; the app fetches it during launch.
		Files.write(new File(served, "config").toPath(), "{\"adType\":\"cauly\"}".getBytes(StandardCharsets.UTF_8));
		Activity main = StartTest.launch();
		FrameLayout ads = (FrameLayout) main.findViewById(ViewIds.main_fl_ad);
		// Up to 100 rounds, each advancing the main looper 50 ms and sleeping 20 ms of real time
		// for the server threads, ending as soon as the second child is added.
		for (int i = 0; i < 100 && ads.getChildCount() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// A final idle runs work posted after the second child appeared, such as the visibility
		// changes checked next.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals(2, ads.getChildCount());
		CaulyAdView cauly = (CaulyAdView) ads.getChildAt(1);
		assertEquals(View.GONE, cauly.getVisibility());
		ImageView house = (ImageView) ads.getChildAt(0);
		assertEquals(View.VISIBLE, house.getVisibility());
		assertEquals(DrawableRes.ssg_solnezo_mobile_house_640_100_0526, shadowOf(house.getDrawable()).getCreatedFromResId());
	}
}
