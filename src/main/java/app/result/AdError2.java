package app.result;

/**
 * Adds no state or behaviour beyond ResponseData; only the type differs.
 */
public class AdError2 extends ResponseData{
    public AdError2(ResponseEntity entity) {
        super(entity);
    }

    public AdError2(){

    }

}
