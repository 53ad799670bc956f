// Stand-in for the AR recognition engine (QCAR): it loads dataset files and reports a target
// only when showTarget names one; it recognises nothing in the camera picture.
package qcar;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class QCAR {

	public interface TargetListener {
		void onTargetFound(String targetname);
	}

	private static TargetListener listener;

	/** True when the dataset file exists (its .dat file lies beside it). */
	public static boolean loadDataSet(String path) {
		return new File(path).isFile();
	}

	public static void setTargetListener(TargetListener l) {
		listener = l;
	}

	/** Reports a found target by name to the listener, on the main thread. */
	public static void showTarget(final String targetname) {
		Runnable report = new Runnable() {
			public void run() {
				if (listener != null)
					listener.onTargetFound(targetname);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			report.run();
		else
			new Handler(Looper.getMainLooper()).post(report);
	}
}
