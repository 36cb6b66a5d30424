// Stand-in for the data-binding compiler's generated interface (no Android build tools here).
package androidx.databinding;

/**
 * Stand-in for the interface the data-binding compiler generates for an app; with no binding
 * adapters it declares nothing.
 */
public interface DataBindingComponent {
}
