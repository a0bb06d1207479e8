package com.mivorio.dev855688.app979713;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class DeviceUtils
{
    /**
     * The largest side, in pixels, that the GPU takes for a bitmap: the largest pbuffer width of
     * the display's EGL configs. 0 when EGL can't tell.
     */
    static int getMaxBitmapSize()
    {
        int maxSize = 0;
        try
        {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == null || !egl.eglInitialize(display, new int[2]))
            {
                return 0;
            }
            int[] count = new int[1];
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] value = new int[1];
            for (EGLConfig config : configs)
            {
                egl.eglGetConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                maxSize = Math.max(maxSize, value[0]);
            }
            egl.eglTerminate(display);
        }
        catch (LinkageError e)
        {
            // No EGL library, as on a host without a GPU.
            return 0;
        }
        return maxSize;
    }
}
