// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): the thumbnail loader type of Matisse's own
// grid. This stand-in shows no grid (it opens the system picker), so it asks nothing of an engine.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
