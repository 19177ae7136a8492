/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package arrow.girls.voicechanger1;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "arrow.girls.voicechanger1.permission.C2D_MESSAGE";
	}
}
