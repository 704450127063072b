package util;

/**
 * The common type of the app's callback interfaces in app.functional (a function of any arity):
 * code that keeps callbacks of several shapes holds them under this type.
 */
public interface DialogItemClickListener {
}
