package anim;

/**
 * The values of one transform step, filled in place and handed to the target that applies them:
 * the touch point, the view and its motion event, the offsets moved and the scale.
 */
public class TransformParams<T> {
    public float x;
    public float y;
    public T view;
    public Object event;
    public float dX;
    public float dY;
    public float scale;
}
