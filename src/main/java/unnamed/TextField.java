package unnamed;

/**
 * A text box for a form's field.
 */
public class TextField extends TextBox {
}
