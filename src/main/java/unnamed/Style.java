package unnamed;

/**
 * One more name for a style; Resource holds its settings.
 */
public class Style {
}
