/*
 * Draws a highlight along a Path, either directly as a path node or as a triangle mesh built from
 * the path's points. updatePath must run before draw shows anything: in mesh mode it creates the
 * mesh node and AlphaShader once and stores the path, and otherwise it creates or updates a path
 * node. Mesh type 0 passes its width scale to the shader alpha. Type 1 scales a 0 to 255 alpha by
 * alphaScale and sets its strip width from borderWidth, and both values come from system
 * properties when HDR is enabled.
 */
package render.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;

import com.vivo.fastrenderengine.canvasrender.PathMeshBuilder;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;

import java.util.ArrayList;

import shader.AlphaShader;

import area.BaseAreaManager;

import hdr.HdrHelper;

@Deprecated
public class HighlightPathNode extends RenderNodes.DrawNode {
    private RenderNodes.PathNode pathNode = null;
    private PathMeshBuilder pathBuilder;
    private String nodeName;
    private boolean meshMode;
    private RenderNodes.MeshNode meshNode = null;
    /**
     * Only types 0 and 1 build anything, so in mesh mode any other value draws nothing.
     */
    private final int meshType;
    /**
     * In mesh mode this keeps the path from the updatePath call that created the mesh node.
     */
    private Path path;
    private float alphaValue = 0.0f;
    /**
     * Multiplies the type 1 alpha. With HDR enabled it becomes the alphaScale property divided by
     * 255, which is 1.0 when the property is unset.
     */
    private float alphaScale = 1.49f;
    private float borderWidth = 30.0f;
    private float widthScale = 1.0f;
    private AlphaShader shader;

    private RenderNodes.FallbackNode fallbackNode = null;

    public HighlightPathNode(Paint paint, boolean isMeshMode, int meshType) {
        super(paint);
        pathBuilder = new PathMeshBuilder();
        nodeName = "drawHLPathNode";
        this.meshMode = isMeshMode;
        this.meshType = meshType;
    }

    @Override
    public String getName() {
        return nodeName;
    }

    @Override
    public void draw(Canvas canvas) {
        // The mesh is rebuilt from the path's points on every draw call.
        if (meshMode) {
            if (meshNode != null && path != null) {
                if (meshType == 0) {
                    ArrayList points = BaseAreaManager.extractPoints(path);
                    pathBuilder.build(points, 20, 3, true);
                    meshNode.setVertices(pathBuilder.getVertices());
                    meshNode.setTexCoords(pathBuilder.getTexCoords());
                    meshNode.setIndices(pathBuilder.getIndices());
                    meshNode.draw(canvas);
                } else if (meshType == 1) {
                    ArrayList points = BaseAreaManager.extractPoints(path);
                    if (HdrHelper.isHdrEnabled()) {
                        // The property's default of 30 matches the field's initial value.
                        borderWidth = SystemProperties.getInt("persist.debug.systemeffect.borderWidth", 30);
                    }
                    pathBuilder.build(points, borderWidth, 0, true);
                    meshNode.setVertices(pathBuilder.getVertices());
                    meshNode.setTexCoords(pathBuilder.getTexCoords());
                    meshNode.setIndices(pathBuilder.getIndices());
                    meshNode.draw(canvas);
                }
            }
        } else {
            if (pathNode != null) {
                pathNode.draw(canvas);
            } else if (fallbackNode != null) {
                fallbackNode.draw(canvas);
            }
        }
    }

    public void setAlpha(int alpha) {
        if (meshType == 1) {
            // Example: alpha 128 gives about 0.502, and with the default scale of 1.49 the shader
            // receives about 0.748. The value is kept even without a shader, so updatePath uses it
            // later.
            alphaValue = alpha / 255.0f;
            if (shader != null) {
                if (HdrHelper.isHdrEnabled()) {
                    alphaScale = SystemProperties.getInt("persist.debug.systemeffect.alphaScale", 255) / 255.0f;

                }
                shader.setAlpha(alphaValue * alphaScale);
            }
        }
    }

    public void setWidthScale(float widthScale) {
        // Ignored for other mesh types. The stored value also becomes the initial shader alpha
        // when updatePath creates the type 0 mesh.
        if (meshType == 0) {
            this.widthScale = widthScale;
            if (shader != null) {
                shader.setAlpha(widthScale);
            }
        }

    }

    public void updatePath(Path path) {
        // Cleared on every call, so once a path node exists draw uses it.
        fallbackNode = null;
        if (meshMode) {
            // Only the first call in mesh mode creates anything; later calls leave the mesh and
            // path unchanged.
            if (meshNode == null) {
                if (meshType == 0) {
                    Paint paint = new Paint();
                    shader = new AlphaShader();
                    shader.setAlpha(widthScale);
                    paint.setShader(shader);
                    meshNode = new RenderNodes.MeshNode(paint);
                    this.path = path;
                    nodeName = "drawHLMeshNode0";
                } else if (meshType == 1) {
                    Paint paint = new Paint();
                    shader = new AlphaShader();
                    shader.setAlpha(alphaValue * alphaScale);
                    paint.setShader(shader);
                    meshNode = new RenderNodes.MeshNode(paint);
                    this.path = path;
                    nodeName = "drawHLMeshNode1";
                }
            }
        } else {
            // The path node is created once, and its path is replaced on every call.
            if (pathNode == null) {
                pathNode = new RenderNodes.PathNode(paint);
                nodeName = "drawHLPathNode";
            }
            pathNode.setPath(path);
        }
    }
}
