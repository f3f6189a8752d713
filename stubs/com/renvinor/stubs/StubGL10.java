/*
 * Stand-in for the GPU: a GL10 that does no drawing, so the renderer's frames run where no GL
 * context exists (tests, the example under Robolectric). It counts draw calls, records bound
 * textures, hands out texture ids, and its picking read-back (glReadPixels) gives the white
 * background unless a caller sets the colour it reads. Its other answers are fixed: glGetError 0,
 * glGetString empty, glGetIntegerv writes nothing.
 */
package com.renvinor.stubs;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class StubGL10 implements GL10 {
  public int drawCalls;
  public final List<Integer> boundTextures = new ArrayList<Integer>();
  private int nextTextureId = 1;
  private final int[] readColor = { 255, 255, 255, 255 };

  public void setReadColor(int r, int g, int b, int a) {
    readColor[0] = r;
    readColor[1] = g;
    readColor[2] = b;
    readColor[3] = a;
  }

  public void glActiveTexture(int arg0) {}

  public void glAlphaFunc(int arg0, float arg1) {}

  public void glAlphaFuncx(int arg0, int arg1) {}

  public void glBindTexture(int target, int texture) {
    boundTextures.add(texture);
  }

  public void glBlendFunc(int arg0, int arg1) {}

  public void glClear(int arg0) {}

  public void glClearColor(float arg0, float arg1, float arg2, float arg3) {}

  public void glClearColorx(int arg0, int arg1, int arg2, int arg3) {}

  public void glClearDepthf(float arg0) {}

  public void glClearDepthx(int arg0) {}

  public void glClearStencil(int arg0) {}

  public void glClientActiveTexture(int arg0) {}

  public void glColor4f(float arg0, float arg1, float arg2, float arg3) {}

  public void glColor4x(int arg0, int arg1, int arg2, int arg3) {}

  public void glColorMask(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {}

  public void glColorPointer(int arg0, int arg1, int arg2, java.nio.Buffer arg3) {}

  public void glCompressedTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, java.nio.Buffer arg7) {}

  public void glCompressedTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, java.nio.Buffer arg8) {}

  public void glCopyTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {}

  public void glCopyTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {}

  public void glCullFace(int arg0) {}

  /**
   * Deleting does nothing in this stub and the id counter only rises, so a deleted id is never
   * handed out again, whereas GL may reuse a deleted texture name.
   */
  public void glDeleteTextures(int arg0, int[] arg1, int arg2) {}

  public void glDeleteTextures(int arg0, java.nio.IntBuffer arg1) {}

  public void glDepthFunc(int arg0) {}

  public void glDepthMask(boolean arg0) {}

  public void glDepthRangef(float arg0, float arg1) {}

  public void glDepthRangex(int arg0, int arg1) {}

  public void glDisable(int arg0) {}

  public void glDisableClientState(int arg0) {}

  public void glDrawArrays(int arg0, int arg1, int arg2) {
    drawCalls++;
  }

  public void glDrawElements(int arg0, int arg1, int arg2, java.nio.Buffer arg3) {
    drawCalls++;
  }

  public void glEnable(int arg0) {}

  public void glEnableClientState(int arg0) {}

  public void glFinish() {}

  public void glFlush() {}

  public void glFogf(int arg0, float arg1) {}

  public void glFogfv(int arg0, float[] arg1, int arg2) {}

  public void glFogfv(int arg0, java.nio.FloatBuffer arg1) {}

  public void glFogx(int arg0, int arg1) {}

  public void glFogxv(int arg0, int[] arg1, int arg2) {}

  public void glFogxv(int arg0, java.nio.IntBuffer arg1) {}

  public void glFrontFace(int arg0) {}

  public void glFrustumf(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5) {}

  public void glFrustumx(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {}

  public void glGenTextures(int n, int[] textures, int offset) {
    for (int i = 0; i < n; i++) {
      textures[offset + i] = nextTextureId++;
    }
  }

  public void glGenTextures(int n, java.nio.IntBuffer textures) {
    for (int i = 0; i < n; i++) {
      textures.put(textures.position() + i, nextTextureId++);
    }
  }

  public int glGetError() {
    return 0;
  }

  public void glGetIntegerv(int arg0, int[] arg1, int arg2) {}

  public void glGetIntegerv(int arg0, java.nio.IntBuffer arg1) {}

  public String glGetString(int arg0) {
    return "";
  }

  public void glHint(int arg0, int arg1) {}

  public void glLightModelf(int arg0, float arg1) {}

  public void glLightModelfv(int arg0, float[] arg1, int arg2) {}

  public void glLightModelfv(int arg0, java.nio.FloatBuffer arg1) {}

  public void glLightModelx(int arg0, int arg1) {}

  public void glLightModelxv(int arg0, int[] arg1, int arg2) {}

  public void glLightModelxv(int arg0, java.nio.IntBuffer arg1) {}

  public void glLightf(int arg0, int arg1, float arg2) {}

  public void glLightfv(int arg0, int arg1, float[] arg2, int arg3) {}

  public void glLightfv(int arg0, int arg1, java.nio.FloatBuffer arg2) {}

  public void glLightx(int arg0, int arg1, int arg2) {}

  public void glLightxv(int arg0, int arg1, int[] arg2, int arg3) {}

  public void glLightxv(int arg0, int arg1, java.nio.IntBuffer arg2) {}

  public void glLineWidth(float arg0) {}

  public void glLineWidthx(int arg0) {}

  public void glLoadIdentity() {}

  public void glLoadMatrixf(float[] arg0, int arg1) {}

  public void glLoadMatrixf(java.nio.FloatBuffer arg0) {}

  public void glLoadMatrixx(int[] arg0, int arg1) {}

  public void glLoadMatrixx(java.nio.IntBuffer arg0) {}

  public void glLogicOp(int arg0) {}

  public void glMaterialf(int arg0, int arg1, float arg2) {}

  public void glMaterialfv(int arg0, int arg1, float[] arg2, int arg3) {}

  public void glMaterialfv(int arg0, int arg1, java.nio.FloatBuffer arg2) {}

  public void glMaterialx(int arg0, int arg1, int arg2) {}

  public void glMaterialxv(int arg0, int arg1, int[] arg2, int arg3) {}

  public void glMaterialxv(int arg0, int arg1, java.nio.IntBuffer arg2) {}

  public void glMatrixMode(int arg0) {}

  public void glMultMatrixf(float[] arg0, int arg1) {}

  public void glMultMatrixf(java.nio.FloatBuffer arg0) {}

  public void glMultMatrixx(int[] arg0, int arg1) {}

  public void glMultMatrixx(java.nio.IntBuffer arg0) {}

  public void glMultiTexCoord4f(int arg0, float arg1, float arg2, float arg3, float arg4) {}

  public void glMultiTexCoord4x(int arg0, int arg1, int arg2, int arg3, int arg4) {}

  public void glNormal3f(float arg0, float arg1, float arg2) {}

  public void glNormal3x(int arg0, int arg1, int arg2) {}

  public void glNormalPointer(int arg0, int arg1, java.nio.Buffer arg2) {}

  public void glOrthof(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5) {}

  public void glOrthox(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {}

  public void glPixelStorei(int arg0, int arg1) {}

  public void glPointSize(float arg0) {}

  public void glPointSizex(int arg0) {}

  public void glPolygonOffset(float arg0, float arg1) {}

  public void glPolygonOffsetx(int arg0, int arg1) {}

  public void glPopMatrix() {}

  public void glPushMatrix() {}

  /**
   * This stub ignores x, y, format and type, and needs the buffer to be a ByteBuffer. It writes
   * every pixel of the width × height block as the same four bytes, counting from index 0 whatever
   * the buffer's position, whereas GL returns the framebuffer's own pixels at (x, y).
   */
  public void glReadPixels(int x, int y, int width, int height, int format, int type, java.nio.Buffer pixels) {
    final java.nio.ByteBuffer bytes = (java.nio.ByteBuffer) pixels;
    for (int i = 0; i < width * height; i++) {
      bytes.put(i * 4, (byte) readColor[0]).put(i * 4 + 1, (byte) readColor[1])
          .put(i * 4 + 2, (byte) readColor[2]).put(i * 4 + 3, (byte) readColor[3]);
    }
  }

  public void glRotatef(float arg0, float arg1, float arg2, float arg3) {}

  public void glRotatex(int arg0, int arg1, int arg2, int arg3) {}

  public void glSampleCoverage(float arg0, boolean arg1) {}

  public void glSampleCoveragex(int arg0, boolean arg1) {}

  public void glScalef(float arg0, float arg1, float arg2) {}

  public void glScalex(int arg0, int arg1, int arg2) {}

  public void glScissor(int arg0, int arg1, int arg2, int arg3) {}

  public void glShadeModel(int arg0) {}

  public void glStencilFunc(int arg0, int arg1, int arg2) {}

  public void glStencilMask(int arg0) {}

  public void glStencilOp(int arg0, int arg1, int arg2) {}

  public void glTexCoordPointer(int arg0, int arg1, int arg2, java.nio.Buffer arg3) {}

  public void glTexEnvf(int arg0, int arg1, float arg2) {}

  public void glTexEnvfv(int arg0, int arg1, float[] arg2, int arg3) {}

  public void glTexEnvfv(int arg0, int arg1, java.nio.FloatBuffer arg2) {}

  public void glTexEnvx(int arg0, int arg1, int arg2) {}

  public void glTexEnvxv(int arg0, int arg1, int[] arg2, int arg3) {}

  public void glTexEnvxv(int arg0, int arg1, java.nio.IntBuffer arg2) {}

  /**
   * The pixel data is dropped in this stub, whereas GL stores it in the bound texture.
   */
  public void glTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, java.nio.Buffer arg8) {}

  public void glTexParameterf(int arg0, int arg1, float arg2) {}

  public void glTexParameterx(int arg0, int arg1, int arg2) {}

  public void glTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, java.nio.Buffer arg8) {}

  public void glTranslatef(float arg0, float arg1, float arg2) {}

  public void glTranslatex(int arg0, int arg1, int arg2) {}

  public void glVertexPointer(int arg0, int arg1, int arg2, java.nio.Buffer arg3) {}

  public void glViewport(int arg0, int arg1, int arg2, int arg3) {}
}
