// Stand-in for the Diva canvas library's diva.canvas.interactor.Interactor (not served by any
// registry): what a figure does with the mouse; JCanvas acts on the kind of interactor it has.
package diva.canvas.interactor;

/**
 * Empty in this stub, unlike Diva's Interactor, which receives the layer's mouse events.
 */
public interface Interactor {
}
