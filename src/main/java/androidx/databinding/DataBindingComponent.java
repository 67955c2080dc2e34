package androidx.databinding;

/**
 * The application's binding component. No binding adapter of this app is an instance method, so
 * the component supplies none; bindings are created with the default (null) component.
 */
public interface DataBindingComponent {
}
