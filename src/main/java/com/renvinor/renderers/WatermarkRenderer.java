/*
 * Draws a bitmap as a screen-aligned textured quad, uploading it as a texture once and reusing it
 * until a different Bitmap object is passed. The quad is placed with an identity projection, so
 * positions are in normalized device coordinates from -1 to 1. Both matrices are pushed before
 * drawing and popped afterwards.
 */
package com.renvinor.renderers;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renvinor.utils.GLUtils;
import com.renvinor.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class WatermarkRenderer {
	private FloatBuffer vertexBuffer;

	private FloatBuffer texCoordBuffer;

	private Bitmap bitmap;
	private int glTextureId;

	public WatermarkRenderer() {
		glTextureId = -1;

		// The quad spans the full clip space, ordered bottom-left, bottom-right, top-left,
		// top-right for a triangle strip.
		float x1 = -1;
		float x2 = 1;
		float y1 = -1;
		float y2 = 1;
		float[] vb = new float[] {
				x1, y1, 0, x2, y1, 0, x1, y2, 0, x2, y2, 0
		};

		ByteBuffer vbb = ByteBuffer.allocateDirect(vb.length * 4);
		vbb.order(ByteOrder.nativeOrder());

		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vb);
		vertexBuffer.position(0);
	}

	public void draw(GL10 gl, Bitmap bitmap, float hAlign, float vAlign, float scale, float expectedAspect) {
		// Changes are detected by reference, so new pixels drawn into the same Bitmap are not
		// uploaded again.
		if (this.bitmap != bitmap) {
			if (glTextureId != -1) {
				GLUtils.deleteTexture(gl, glTextureId);
				glTextureId = -1;
			}
		}

		if (glTextureId == -1) {
			int origWidth = bitmap.getWidth();
			int origHeight = bitmap.getHeight();
			int newWidth = Utils.upperPow2(origWidth);
			int newHeight = Utils.upperPow2(origHeight);

			// The bitmap is copied into the top-left corner of a power-of-two canvas and only that
			// part is sampled. Example: if upperPow2 gives 512 and 128 for a 300 by 100 bitmap, x2
			// is 300/512 (about 0.586) and y2 is 100/128 (0.78125).
			Bitmap tileBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
			tileBitmap.setDensity(bitmap.getDensity());

			Canvas cv = new Canvas(tileBitmap);
			cv.drawBitmap(bitmap, 0, 0, null);

			glTextureId = GLUtils.buildMipmaps(gl, tileBitmap);
			tileBitmap.recycle();

			float x1 = 0;
			float x2 = (float)origWidth / newWidth;
			float y1 = 0;
			float y2 = (float)origHeight / newHeight;
			// Bottom vertices take t = y2 and top vertices take t = 0, in the same vertex order as
			// the quad.
			float[] tt = new float[] {
					x1, y2, x2, y2, x1, y1, x2, y1
			};

			ByteBuffer tbb = ByteBuffer.allocateDirect(tt.length * 4);
			tbb.order(ByteOrder.nativeOrder());

			texCoordBuffer = tbb.asFloatBuffer();
			texCoordBuffer.put(tt);
			texCoordBuffer.position(0);

			this.bitmap = bitmap;
		}

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, glTextureId);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(false);

		// Model view should be scaled vector
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// The longer bitmap side maps to scale, and expectedAspect shrinks one axis. Example: a
		// 200 by 100 bitmap with scale 0.5 and aspect 2 gives sscale 0.0025, xmul 0.25 and ymul
		// 0.25. hAlign 1 then translates by 0.75, so the quad spans 0.5 to 1 and touches the right
		// edge, while hAlign -1 makes it touch the left edge.
		float sscale = scale / Math.max(bitmap.getWidth(), bitmap.getHeight());
		float xmul = sscale * Math.min(1 / expectedAspect, 1) * (float)bitmap.getWidth();
		float ymul = sscale * Math.min(expectedAspect, 1) * (float)bitmap.getHeight();
		gl.glTranslatef(hAlign * (1 - xmul), vAlign * (1 - ymul), 0);
		gl.glScalef(xmul, ymul, 1);

		// projection is orthogonal
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

		gl.glColor4f(1, 1, 1, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();

		// Restores depth writes and unbinds the texture; depth testing stays disabled and texture
		// 2D stays enabled.
		gl.glDepthMask(true);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}
}
