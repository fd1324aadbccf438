// Stand-in for Blaze3D's RenderPipeline (a type only; the stand-in DrawContext paints through Java2D).
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
}
