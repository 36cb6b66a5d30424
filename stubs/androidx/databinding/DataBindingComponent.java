package androidx.databinding;

/**
 * Stand-in for the interface the data-binding compiler generates for an app; with no binding
 * adapters it declares nothing.
 */
public interface DataBindingComponent {
}
