// Stand-in for Firebase Performance's URL connection wrapper (not served here): hands the
// connection on untouched.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

	public static Object instrument(Object connection) {
		return connection;
	}
}
