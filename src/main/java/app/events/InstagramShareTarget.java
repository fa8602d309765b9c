package app.events;

/**
 * The system share aimed at the Instagram app; the activity comes with each share call.
 */
public class InstagramShareTarget extends SystemShareTarget {

    public InstagramShareTarget() {
        // Every share must get its activity from the share call, since none is kept here.
        super(null);
    }

    @Override
    protected String getTargetPackage() {
        return "com.instagram.android";
    }
}
