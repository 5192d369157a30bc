/*
 * Declares that StrokeView's getType maps a BrushShape to BrushUtils.
 */
package app.type;

public interface TypeResolver extends StrokeView {

    @Override
    BrushUtils getType(BrushShape brushShape);
}
