// Stand-in for the Diva canvas library's diva.canvas.interactor.Manipulator (not served by any
// registry): a decorator that draws handles on a selected figure.
package diva.canvas.interactor;

/**
 * An interface here; Diva's Manipulator is an abstract FigureDecorator class.
 */
public interface Manipulator extends Decorator {
}
