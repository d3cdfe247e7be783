package resids;

/**
 * Raw resource ids in one consecutive run. res/values/public.xml does not pin them, so they match
 * a resource only while aapt keeps assigning these ids.
 */
public final class ColorIds {

    public final static int firstId = 2131099855;

    public final static int secondId = 2131099856;

    public final static int thirdId = 2131099857;

}
