/*
 * Runs a dedicated render loop that owns an EGL context and drives a GLSurfaceView.Renderer on a
 * surface handed in from outside. Caller threads change shared flags (surface present, size,
 * render request, release and exit requests) under the threadManager monitor and call notifyAll.
 * The loop waits on that same monitor until it has a surface, a context, a positive size and, in
 * mode 0, a render request. Each drawing pass then builds the window surface when needed, calls
 * onSurfaceCreated and onSurfaceChanged, draws and swaps. Context ownership goes through
 * GLThreadManager, which records one owner at a time.
 */
package com.norvenor.live.wallpapers.glwallpaper.glbase;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class GLThread extends Thread{
  /**
   * Every wait and notifyAll in this class uses this object's monitor, so any flag change made by
   * a caller wakes the loop.
   */
  private GLThreadManager threadManager = new GLThreadManager();

  private boolean shouldReleaseEglContext;
  /**
   * Set by tryAcquire and cleared by releaseOwner or markExited; null means no thread holds the
   * context.
   */
  private GLThread eglOwner;
  private EglHelper eglHelper;
  private boolean haveEglContext;

  /**
   * Starts true so the first drawing pass counts as a size change.
   */
  private boolean sizeChanged = true;
  private ArrayList<Runnable> eventQueue = new ArrayList<>();
  private boolean hasPendingEvents;
  public boolean exited = false;

  private GLSurfaceView.Renderer renderer;
  private int width = 0;
  private int height = 0;
  private boolean requestRender = true;
  private GLSurfaceView.EGLConfigChooser configChooser;
  private GLSurfaceView.EGLContextFactory contextFactory;
  private GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
  private GLSurfaceView.GLWrapper glWrapper;

  public SurfaceHolder holder;
  private boolean hasSurface;
  /**
   * Set by the loop once it has dropped its context after losing the surface; onPause waits for
   * it.
   */
  private boolean waitingForSurface;

  private class GLThreadManager {
    public synchronized void releaseOwner(GLThread thread) {
      if(eglOwner == thread){
        eglOwner = null;
      }
      notifyAll();
    }

    public synchronized void markExited(GLThread thread) {
      thread.exited = true;
      if (eglOwner == thread) {
        eglOwner = null;
      }
      notifyAll();
    }

    /**
     * Succeeds when nobody owns the context or this thread already does; on false the loop keeps
     * waiting until a notifyAll.
     */
    public synchronized boolean tryAcquire(GLThread thread) {
      if (eglOwner == thread || eglOwner == null) {
        eglOwner = thread;
        notifyAll();
        return true;
      }
      return false;
    }
  }
  GLThread(GLSurfaceView.Renderer renderer,
           GLSurfaceView.EGLConfigChooser configChooser,
           GLSurfaceView.EGLContextFactory contextFactory,
           GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory,
           GLSurfaceView.GLWrapper glWrapper){
    this.renderer = renderer;
    this.configChooser = configChooser;
    this.contextFactory = contextFactory;
    this.surfaceFactory = surfaceFactory;
    this.glWrapper = glWrapper;
  }

  /**
   * Takes the head of the queue under this object's lock and returns null when empty, which ends
   * the event-draining loop.
   */
  private Runnable nextEvent(){
    synchronized (this){
      if(eventQueue.size() > 0){
        return eventQueue.remove(0);
      }
    }
    return null;
  }

  private void threadLoop() throws InterruptedException{
    eglHelper = new EglHelper(configChooser, contextFactory, surfaceFactory, glWrapper);
    try{
      GL10 gl = null;
      // Both start true so the first drawing pass calls onSurfaceCreated and onSurfaceChanged.
      boolean tellRendererSurfaceCreated = true;
      boolean tellRendererSurfaceChanged = true;

      loop : while (!shouldExit()) {
        int w = 0;
        int h = 0;
        boolean changed = false;
        boolean callPreserverEGLContextOnPause = false;
        boolean eventsOnly = false; // true if we process only pending events

        synchronized (threadManager) {
          while (true) {
            // While a release is requested the context is dropped on every pass, and the wait
            // condition below keeps the loop asleep until clearReleaseRequest.
            if (shouldReleaseEglContext) {
              stopEglContext();
            }

            if (hasSurface) {
              if (!haveEglContext) {
                // If another thread owns the context, haveEglContext stays false and the wait
                // below blocks until ownership is released.
                if (threadManager.tryAcquire(this)) {
                  haveEglContext = true;
                  eglHelper.start();
                  requestRender = true;
                  callPreserverEGLContextOnPause =  true;
                }
              }
            } else {
              // The context is dropped only once per surface loss; notifyAll wakes onPause, which
              // waits for waitingForSurface.
              if(!waitingForSurface){
                stopEglContext();
                waitingForSurface = true;
                threadManager.notifyAll();
              }
            }

            if (exited) {
              break loop;
            }
            if (hasPendingEvents) {
              hasPendingEvents = false;
              eventsOnly = true;
              break;
            }

            // wait until there is a surface, an EGL context, a size and a frame to draw
            if (shouldReleaseEglContext || !hasSurface || !haveEglContext
                    || width <= 0 || height <= 0 || (!requestRender && renderMode != 1)) {
              threadManager.wait();
            } else {
              // The size is copied under the lock so drawing outside it uses one consistent w and
              // h. Clearing requestRender means mode 0 draws one frame per request.
              changed = sizeChanged;
              w = width;
              h = height;
              sizeChanged = false;
              requestRender = false;

              //create the EGLSurface
              if (hasSurface && waitingForSurface) {
                // A surface returning after a loss forces a new window surface.
                changed = true;
                waitingForSurface = false;
                threadManager.notifyAll();
              }
              break;
            }
          }
        } // end of synchronized(threadManager) block



        if (eventsOnly) {
          //process pending events
          while (true) {
            Runnable event = nextEvent();
            if (event == null) {
              break;
            }
            event.run();
            if (shouldExit()) {
              return;
            }
          }
          continue;
        }

        // a new EGL context needs a new surface and a new onSurfaceCreated call
        if (callPreserverEGLContextOnPause) {
          tellRendererSurfaceCreated = true;
          changed = true;
        }

        if (changed) {
          // A new window surface is built from the stored holder, and onSurfaceChanged then
          // reports the copied size.
          gl = (GL10)eglHelper.createSurface(holder);
          tellRendererSurfaceChanged = true;
        }

        if (tellRendererSurfaceCreated) {
          renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
          tellRendererSurfaceCreated = false;
        }
        if (tellRendererSurfaceChanged) {
          renderer.onSurfaceChanged(gl, w, h);
          tellRendererSurfaceChanged = false;
        }
        if ((w > 0) && (h > 0)) {
          renderer.onDrawFrame(gl);
          // A lost context is dropped, so the next pass makes a new one and its surface.
          if (!eglHelper.swap()) {
            stopEglContext();
          }
          Thread.sleep(10); // limit the frame rate
        }
      }
    }finally {
      // Runs on normal exit, on interrupt and on a renderer exception; the context is dropped and
      // EGL torn down under the monitor.
      synchronized (threadManager){
        stopEglContext();
        eglHelper.finish();
      }
    }

  }

  // 1 renders continuously, 0 only when a render is requested
  private int renderMode = 1;

  /**
   * exited is written by requestExitAndWait on another thread, so it is read under the same
   * monitor.
   */
  private boolean shouldExit() {
    synchronized (threadManager){
      return exited;
    }
  }
  /**
   * Does nothing without a context; otherwise destroys the window surface and gives up ownership,
   * waking any waiters.
   */
  private void stopEglContext() {
    if (haveEglContext) {
      haveEglContext = false;
      eglHelper.destroySurface();
      threadManager.releaseOwner(this);
    }
  }

  @Override
  public void run() {
    setName("GLThread " + getId());
    try {
      threadLoop();
    } catch (InterruptedException e){
      // an interrupt simply ends the thread
    }finally {
      // Always runs, so an onPause caller whose wait loop checks exited is released even if the
      // loop throws.
      threadManager.markExited(this);
    }
  }

  /**
   * Also requests a frame so that the next acquired context draws at once in mode 0.
   */
  public void clearReleaseRequest() {
    synchronized (threadManager) {
      shouldReleaseEglContext = false;
      requestRender = true;
      threadManager.notifyAll();
    }
  }

  /**
   * Blocks the caller in join until the loop ends; an interrupt during join restores the flag and
   * returns early.
   */
  public void requestExitAndWait() {
    synchronized (threadManager){
      exited = true;
      threadManager.notifyAll();
    }

    try {
      join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public void requestRender() {
    synchronized (threadManager) {
      requestRender = true;
      threadManager.notifyAll();
    }
  }

  /**
   * Blocks the caller until the loop has dropped its context (waitingForSurface) or the thread is
   * dead or exited.
   */
  public void onPause() {
    synchronized (threadManager) {
      hasSurface = false;
      threadManager.notifyAll();
      while((!waitingForSurface) && isAlive() && (!exited)) {
        try {
          threadManager.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  public void setRenderMode(int renderMode) {
    // Only 0 (draw on request) and 1 (draw continuously) are accepted.
    if ( !((0 <= renderMode) && (renderMode <= 1)) ) {
      throw new IllegalArgumentException("renderMode");
    }
    synchronized(threadManager) {
      this.renderMode = renderMode;
      // Only mode 1 needs a wake-up, since the loop may now draw without a request.
      if(renderMode == 1) {
        threadManager.notifyAll();
      }
    }
  }


  public void surfaceCreated(SurfaceHolder holder) {
    // The holder is stored before the flag, so the loop finds it when it next builds a window
    // surface.
    this.holder = holder;
    synchronized (threadManager) {
      hasSurface = true;
      threadManager.notifyAll();
    }
  }

  public void requestReleaseEglContext() {
    synchronized (threadManager) {
      shouldReleaseEglContext = true;
      threadManager.notifyAll();
    }
  }

  /**
   * Marking the size as changed makes the next pass rebuild the window surface and call
   * onSurfaceChanged with these values.
   */
  public void onWindowResize(int w, int h) {
    synchronized (threadManager){
      width = w;
      height = h;
      sizeChanged = true;
      threadManager.notifyAll();
    }
  }
}
