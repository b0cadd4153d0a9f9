/*
 * Configures a MapLibre GL surface view for this renderer. It installs the library's EGL context,
 * window-surface and config factories, registers this object as the renderer, draws only on
 * request, and asks for the EGL context to be kept across pause.
 */
package map.render;

import android.content.Context;

import org.maplibre.android.maps.renderer.MapRenderer;
import org.maplibre.android.maps.renderer.egl.EGLConfigChooser;
import org.maplibre.android.maps.renderer.egl.EGLContextFactory;
import org.maplibre.android.maps.renderer.egl.EGLWindowSurfaceFactory;
import org.maplibre.android.maps.renderer.surfaceview.MapLibreGLSurfaceView;

public abstract class EglMapRenderer extends org.maplibre.android.maps.renderer.surfaceview.SurfaceViewMapRenderer {

  public EglMapRenderer(Context context, MapLibreGLSurfaceView glSurfaceView, String localIdeographFontFamily) {
    super(context, glSurfaceView, localIdeographFontFamily);

    // The factories are set before setRenderer below, because the render thread started there
    // reads them.
    glSurfaceView.setEGLContextFactory(new EGLContextFactory());
    glSurfaceView
      .setEGLWindowSurfaceFactory(new EGLWindowSurfaceFactory());
    glSurfaceView
      .setEGLConfigChooser(new EGLConfigChooser()
      );
    glSurfaceView.setRenderer(this);
    // WHEN_DIRTY draws a frame only when a render is requested, rather than drawing continuously.
    glSurfaceView.setRenderingRefreshMode(MapRenderer.RenderingRefreshMode.WHEN_DIRTY);
    // Keeping the context while paused lets GL resources survive a pause and resume, so they need
    // not be reloaded when the device can keep the context.
    glSurfaceView.setPreserveEGLContextOnPause(true);
  }
}
