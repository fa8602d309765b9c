package com.pritenia.photo.material.model;

import java.io.Serializable;

/**
 * The author of a material; ProductInformation holds one and is Serializable, so this is too.
 */
public class AuthorInformation implements Serializable {
    /**
     * A fixed id keeps serialized data readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
}
