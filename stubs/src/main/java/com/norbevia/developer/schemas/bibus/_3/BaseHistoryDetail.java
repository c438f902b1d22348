// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class BaseHistoryDetail extends BaseClass {
}
