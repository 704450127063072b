package selection;

/**
 * What a RulerView reports a touched letter to (ChoseAppsActivity, whose list jumps to the first
 * entry of that letter).
 */
public interface LetterSelectListener {
}
