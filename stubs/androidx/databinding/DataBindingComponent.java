// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not on Maven Central;
// databinding-common from Central lacks it): the component handed to generated bindings. The
// project declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
