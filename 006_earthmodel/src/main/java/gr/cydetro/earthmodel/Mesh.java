/*
 * Builds a rows by columns grid for GL_QUAD_STRIP drawing: a vertex buffer, full and quarter-image
 * texture coordinate buffers, and one short index list whose strips alternate direction. drawMesh
 * takes its own vertex and texture buffers but always uses this mesh's indices, so those buffers
 * must keep the same row-major layout and vertex count.
 */
package gr.cydetro.earthmodel;

import com.sun.opengl.util.BufferUtil;

import gr.cydetro.math.linalg.Vec3d;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.media.opengl.GL;

public class Mesh {
	int columns; //number of vertices along the x axis
	int rows; //number of vertices along the z axis
	FloatBuffer vertices;
	FloatBuffer texCoords;
	FloatBuffer texCoordsA;
	FloatBuffer texCoordsB;
	FloatBuffer texCoordsC;
	FloatBuffer texCoordsD;

	private ShortBuffer indices;
	float[] vertexArray;
	boolean dirty = false;

	public Mesh(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;

		// Columns and rows must be at least 2, since grid positions divide by columns-1 and
		// rows-1.
		vertices = BufferUtil.newFloatBuffer(this.columns*this.rows*3);
		texCoords = BufferUtil.newFloatBuffer(this.columns*this.rows*2);
		vertexArray = new float[this.columns*this.rows*3];

		for (int i=0, n=this.columns; i<n; i++)
			for (int j=0, m=this.rows; j<m; j++) {
				vertices.put((float)j/(this.columns-1));
				vertices.put(0);
				vertices.put((float)i/(this.rows-1));
			}
		vertices.rewind();
		for (int i=0, n=this.rows; i<n; i++)
			for (int j=0, m=this.columns; j<m; j++) {
				// Dividing by columns and rows, not columns-1, keeps s below 1: with 4 columns s
				// is 0, 0.25, 0.5, 0.75.
				texCoords.put((float)j/ (this.columns));
				texCoords.put(1-(float)i/this.rows);
			}

		texCoords.rewind();

		texCoordsA = BufferUtil.newFloatBuffer(this.columns*this.rows*2);
		texCoordsB = BufferUtil.newFloatBuffer(this.columns*this.rows*2);
		texCoordsC = BufferUtil.newFloatBuffer(this.columns*this.rows*2);
		texCoordsD = BufferUtil.newFloatBuffer(this.columns*this.rows*2);
		for (int i=0, n=this.rows; i<n;) {
			for (int j=0, m=this.columns; j<m; j++) {
				// Each buffer covers one quarter of the image: A and C take s 0 to 0.5, B and D s
				// 0.5 to 1; A and B take t 0.5 to 0, C and D t 1 to 0.5.
				texCoordsA.put(1.0f*j/(this.columns-1)/2);
				texCoordsA.put(0.5f-1.0f*i/(this.rows-1)/2);
				texCoordsB.put(0.5f+1.0f*j/(this.columns-1)/2);
				texCoordsB.put(0.5f-1.0f*i/(this.rows-1)/2);
				texCoordsC.put(1.0f*j/(this.columns-1)/2);
				texCoordsC.put(1.0f-1.0f*i/(this.rows-1)/2);
				texCoordsD.put(0.5f+1.0f*j/(this.columns-1)/2);
				texCoordsD.put(1.0f-1.0f*i/(this.rows-1)/2);
			}
			i++;
		}
		texCoordsA.rewind();
		texCoordsB.rewind();
		texCoordsC.rewind();
		texCoordsD.rewind();

		// strip indices, every odd row runs backwards
		short[] indicesArray = new short[2 * (this.rows - 1)
				* this.columns];
			for (int i=0, n=this.rows-1; i<n;) {
			int xStartIndex;
			int xEndIndex;
			int even = i%2;
			int increment;

			// Odd strips run right to left: with 3 columns, strip 1 pairs 5-8, 4-7, 3-6, so each
			// strip starts where the previous one ended.
			if(even == 0){
				xStartIndex=0;
				xEndIndex=0;
				increment=1;
				}
			else{
				xStartIndex=1;
				xEndIndex=1;
				increment=-1;
			}
			for (int j=0, m=this.columns; j<m; j++) {
				// Indices are cast to short and drawn as GL_UNSIGNED_SHORT, so grids of up to
				// 65536 vertices index correctly.
				indicesArray[2 * (i * this.columns + j)] = (short)(i*this.columns+xStartIndex*this.columns+j*increment-xEndIndex);
				indicesArray[2 * (i * this.columns + j) + 1] = (short)((i+1)*this.columns+xStartIndex*this.columns+j*increment-xEndIndex);
			}
			i++;
		}

		indices = ShortBuffer.wrap(indicesArray);
	}

	public void setHeightData(short[] data) {
			for (int i=1, m=rows-1; i<m; i++) {
			for (int j=0, n=columns; j<n; j++)
				vertices.put(3*(i*columns+j)+1, data[(i*(columns-2))+j]);
		}
		// Rewinding matters because the relative puts below start at position 0; the absolute puts
		// above leave the position unchanged.
		vertices.rewind();

			for (int i=0, m=rows; i<m; i++) {
			for (int j=0, n=columns; j<n; j++) {
				vertices.put(j);
				vertexArray[3*(i*columns + j)]=j;
				vertices.put(5000);
				vertexArray[3*(i*columns + j)+1]=5000;
				vertices.put(i);
				vertexArray[3*(i*columns + j)+2]=i;
			}
		}
	}

	private static final String logPrefix;
	private static final float epsilon;

	static {
		char[ ] buffer = "".toCharArray();
		for (int i=0,b=buffer.length; i<b; i++) {
			int key;
			switch(i%5) {
				case 0/*000*/: key=63; break;
				case 1/*001*/: key=66; break;
				case 2/*010*/: key=116; break;
				case 3/*011*/: key=14; break;
				default/*1xx*/: key=19; break;
			}
			buffer[i] ^= key;
		}
		logPrefix = new String(buffer).intern();

		// Determine machine (floating point) epsilon
		float tmpEps = Float.MAX_VALUE;
		float ue = 1;
		// Halving from Float.MAX_VALUE stops at the first value that no longer changes 1 when
		// added, about half the gap between 1 and the next float.
		while (ue+tmpEps != ue)
			tmpEps /= 2;
		epsilon = tmpEps;
		System.out.println(new StringBuilder(logPrefix).append(epsilon).toString());
	}

	public void drawMesh(GL gl, Vec3d mx, Vec3d size, FloatBuffer vertices, FloatBuffer texCoords) {
		gl.glPushMatrix();
		gl.glTranslated(mx.x(), mx.y(), mx.z());
		// Scaling by size over columns-1 maps grid coordinates 0 to columns-1 onto size; 33
		// columns and size.x 64 give a factor of 2.
		gl.glScaled(size.x()/(columns-1), size.y(), size.z()/(rows-1));

		gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoords);
		gl.glDrawElements(GL.GL_QUAD_STRIP, indices.capacity(), GL.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);

		gl.glPopMatrix();
	}

	public void drawMesh(GL gl, double ox, double oz, double sx, double sz, FloatBuffer vertices, FloatBuffer texCoords) {
		gl.glPushMatrix();
		// Shifts the patch back by 0.03 and widens its scale by 0.6; a null texCoords draws with
		// no texture coordinate array.
		gl.glTranslated(ox-0.03, 0, oz-0.03);
		gl.glScaled(sx+0.6, 1, sz+0.6);

		if(texCoords!=null)
			gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL.GL_FLOAT, 0, vertices);
		if(texCoords!=null)
			gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoords);
		gl.glDrawElements(GL.GL_QUAD_STRIP, indices.capacity(), GL.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL.GL_VERTEX_ARRAY);

		if(texCoords!=null)
			gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);

		gl.glPopMatrix();
	}

}
