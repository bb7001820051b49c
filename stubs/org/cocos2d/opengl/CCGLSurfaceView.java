// Stand-in for cocos2d-android's CCGLSurfaceView (the engine is served by no registry): the view
// that the director is attached in. Nothing is rendered into it.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

/**
 * A plain View here, whereas the engine's view is a GLSurfaceView that renders the scenes.
 */
public class CCGLSurfaceView extends View {

    public CCGLSurfaceView(Context context) { super(context); }
}
