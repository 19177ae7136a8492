package arrow.girls.voicechanger1;

public class arrowconst {
	public static final boolean isActive_adMob = true;
	// Placeholder ad unit ids: the ads stand-in in stubs/ never loads an ad.
	public static final String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Same app prefix as the banner id; only the unit part differs.
	 */
	public static final String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/1111111111";
}
