// Stand-in for AndEngine's VertexBufferObjectManager: a handle that entities are made with; nothing is drawn, so it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
