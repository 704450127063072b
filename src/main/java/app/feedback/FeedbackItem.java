package app.feedback;

/**
 * One entry of the feedback history: when it was sent, its text, its type, and whether the user
 * (rather than the reply side) wrote it.
 */
public final class FeedbackItem {
    public String time;
    public String content;
    public int type;
    public boolean fromUser;
}
