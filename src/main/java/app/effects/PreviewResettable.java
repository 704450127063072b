/*
 * One-method contract that resets a preview item and reports the result as a boolean.
 */
package app.effects;

public interface PreviewResettable {
   boolean resetPreviewItem();
}
