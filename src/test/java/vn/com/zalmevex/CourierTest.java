package vn.com.zalmevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.sun.net.httpserver.HttpServer;

import courier.CourierServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Tests against the server stand-in of stubs/server, started on the port that the app fixes. */
@RunWith(RobolectricTestRunner.class)
public abstract class CourierTest {
	static final String DELIVERED = "ZB202177796-6756";
	static final String IN_TRANSIT = "ZB202177801-1024";
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CourierServer.start(CourierServer.PORT, CourierServer.DATA);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void runTasksInPlace() {
		// doInBackground runs on the calling thread; onPostExecute waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Holds the tasks that the screens start off the UI thread, to be run when the test says. */
	static List<Runnable> holdTasks() {
		List<Runnable> tasks = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		return tasks;
	}

	/** Runs the one task held, and what it hands back to the UI thread. */
	static void runTheTask(List<Runnable> tasks) {
		org.junit.Assert.assertEquals(1, tasks.size());
		tasks.get(0).run();
		idle();
	}

	/** MyPref as a run sets it, for the screens that read ipUrl and ipPort as stored. */
	static void pointAtServer() {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putString("ipUrl", "127.0.0.1").putString("ipPort", String.valueOf(CourierServer.PORT)).commit();
	}

	/** The barcode scanner app, outside the app: an activity that answers the scan intent. */
	static void installScanner() {
		ComponentName scanner = new ComponentName("com.google.zxing.client.android",
				"com.google.zxing.client.android.CaptureActivity");
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);
	}

	/** Clicks the scan button, and the scanner answers with code, as IntentIntegrator reads it. */
	static void scan(ActivityController<? extends Activity> controller, int button, String code) {
		controller.get().findViewById(button).performClick();
		ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
		controller.pause();
		shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
		controller.resume();
	}

	/** Clicks the screen's button, types text in the dialog that it opens and clicks the dialog's button. */
	static void enterInDialog(Activity activity, int button, String text) {
		activity.findViewById(button).performClick();
		((EditText) dialog().findViewById(R.id.editText)).setText(text);
		dialog().findViewById(R.id.btsearchvandon).performClick();
	}

	/** Clicks the screen's send button; the email that the chooser offers. */
	static Intent email(Activity activity) {
		activity.findViewById(R.id.btsendemail).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The price book with its provinces and weight typed in. */
	static PriceBookActivity quote(String from, String to, String weight) {
		PriceBookActivity activity = Robolectric.setupActivity(PriceBookActivity.class);
		((EditText) activity.findViewById(R.id.autoCompleteTextViewtutinh)).setText(from);
		((EditText) activity.findViewById(R.id.autoCompleteTextViewdentinh)).setText(to);
		((EditText) activity.findViewById(R.id.editTextkhoiluong)).setText(weight);
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void assertHolds(String text, String... parts) {
		for (String part : parts) org.junit.Assert.assertTrue(part + " in " + text, text.contains(part));
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
