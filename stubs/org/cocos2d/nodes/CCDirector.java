// Stand-in for cocos2d-android's CCDirector (the engine is served by no registry): the running
// scene and the stack of pushed scenes, with onEnter, onExit and cleanup called as the engine calls
// them. A scene change takes effect at the next frame, here the main looper's next turn, so what
// the caller queues after asking for it runs first; transitions then finish at once.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();
    private final ArrayList<CCScene> scenes = new ArrayList<>();
    private Activity activity;
    private final Handler nextFrame = new Handler(Looper.getMainLooper());

    public static CCDirector sharedDirector() { return shared; }

    /** Attaches the engine to the activity that holds view; any scenes left from before are ended. */
    public void attachInView(View view) {
        end();
        activity = (Activity) view.getContext();
    }

    public Activity getActivity() { return activity; }

    public CCScene getRunningScene() { return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1); }

    public void runWithScene(CCScene scene) { pushScene(scene); }

    public void pushScene(CCScene scene) {
        nextFrame.post(() -> {
            if (!scenes.isEmpty())
                getRunningScene().onExit();
            enter(scene);
        });
    }

    public void replaceScene(CCScene scene) {
        nextFrame.post(() -> {
            leave();
            enter(scene);
        });
    }

    public void popScene() {
        nextFrame.post(() -> {
            leave();
            if (!scenes.isEmpty())
                getRunningScene().onEnter();
        });
    }

    /**
     * Only the scenes are left here; the engine's end also stops the animation and lets go of its
     * view.
     */
    public void end() {
        while (!scenes.isEmpty())
            leave();
    }

    /** Nothing is drawn, so there is no animation to pause or resume. */
    public void onPause() { }

    public void onResume() { }

    private void enter(CCScene scene) {
        if (scene instanceof CCFadeTransition)
            scene = ((CCFadeTransition) scene).getInScene();
        scenes.add(scene);
        scene.onEnter();
    }

    private void leave() {
        CCScene scene = scenes.remove(scenes.size() - 1);
        if (scene.isRunning())
            scene.onExit();
        scene.cleanup();
    }
}
