package resids;

/**
 * Raw resource ids in one consecutive run. res/values/public.xml does not pin them, so they match
 * a resource only while aapt keeps assigning these ids.
 */
public final class DimenIds {

    public final static int firstId = 2131165943;

    public final static int secondId = 2131165944;

    public final static int thirdId = 2131165945;

    public final static int fourthId = 2131165946;

}
