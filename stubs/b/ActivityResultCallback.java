// Stand-in for Activity Result's ActivityResultCallback.
package b;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
