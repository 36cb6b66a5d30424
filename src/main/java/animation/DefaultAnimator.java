/*
 * Concrete form of AnimatorBase that adds nothing, so the base defaults can be instantiated.
 */
package animation;

public class DefaultAnimator extends AnimatorBase {
}
