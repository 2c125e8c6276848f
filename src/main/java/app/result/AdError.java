/*
 * Error kind of ResponseData, built from an entity or left empty.
 */
package app.result;

public class AdError extends ResponseData{
    public AdError(ResponseEntity entity) {
        super(entity);
    }

    public AdError(){

    }

}
