/*
 * Static OpenGL ES 2.0 helpers for building shader programs and vertex data. linkProgram calls
 * compileShader once per source, then creates, attaches and links a program. Every failure is
 * logged and reported as a 0 handle instead of an exception, so callers must test results for 0.
 * checkGlError only logs the pending GL error after a call. The GL calls need a current EGL
 * context on the calling thread.
 */
package app.gl2;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GlHelper {
    static {
        Matrix.setIdentityM(new float[16], 0);
    }

    /**
     * Reads a single error flag and only logs it, so execution continues after a failure; a code
     * of 1280 is logged as glError 0x500.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GlUtil", op + ": glError 0x" + Integer.toHexString(error));
        }

    }

    /**
     * Returns the shader handle, or 0 when compilation failed; in that case the info log is
     * written first and the shader deleted, so the caller never receives a half-built shader.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[]{0};
        GLES20.glGetShaderiv(shader, 35713, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.e("GlUtil", "Could not compile shader " + shaderType + ":");
            Log.e("GlUtil", " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }

        return shader;
    }

    /**
     * Each float takes 4 bytes, so 3 values give a 12-byte direct buffer in native byte order;
     * position is reset to 0 so reads start at the first value.
     */
    public static FloatBuffer createFloatBuffer(float[] values) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(values);
        floatBuffer.position(0);
        return floatBuffer;
    }

    /**
     * When the fragment shader fails, the already compiled vertex shader is deleted before
     * returning 0. The two shader handles are written into shaderIds only if it is non-null with
     * exactly two slots.
     */
    public static int linkProgram(String vertexSource, String fragmentSource, int[] shaderIds) {
        int vertexShader = compileShader(35633, vertexSource);
        if (vertexShader == 0) {
            return 0;
        } else {
            int fragmentShader = compileShader(35632, fragmentSource);
            if (fragmentShader == 0) {
                GLES20.glDeleteShader(vertexShader);
                return 0;
            } else {
                if (shaderIds != null && shaderIds.length == 2) {
                    shaderIds[0] = vertexShader;
                    shaderIds[1] = fragmentShader;
                }

                int program = GLES20.glCreateProgram();
                checkGlError("glCreateProgram");
                // A zero program is only logged; the steps below still run, and the link query
                // leaves linkStatus at its initial 0, so 0 is returned.
                if (program == 0) {
                    Log.e("GlUtil", "Could not create program");
                }

                GLES20.glAttachShader(program, vertexShader);
                checkGlError("glAttachShader");
                GLES20.glAttachShader(program, fragmentShader);
                checkGlError("glAttachShader");
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[]{0};
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
                if (linkStatus[0] != 1) {
                    Log.e("GlUtil", "Could not link program: ");
                    Log.e("GlUtil", GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }

                return program;
            }
        }
    }
}
