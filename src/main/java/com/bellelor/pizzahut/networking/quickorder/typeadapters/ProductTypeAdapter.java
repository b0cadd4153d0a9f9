package com.bellelor.pizzahut.networking.quickorder.typeadapters;

import android.text.Html;

import com.ixrarel.network.GsonOverrideTypeAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.bellelor.pizzahut.analytics.ecommerceData.Product;

/**
 * Special gson type adapter to handle product variant names that contained embedded html translations
 * (Lavash &amp;#038; Panko Coated Fresh Chicken)
 */
public class ProductTypeAdapter extends GsonOverrideTypeAdapter<Product> {

    public ProductTypeAdapter() {
        super(Product.class);
    }

    @Override
    public JsonElement onWrite(JsonElement value, Product originalValue) {
        // Writing is not supported; this adapter only reshapes incoming JSON.
        return null;
    }

    @Override
    public JsonElement onRead(JsonElement value) {
        // The value is removed and re-added under the same key so the decoded plain-text string
        // replaces the HTML-encoded one. When "variant" is absent, a null element is added back in
        // its place.
        JsonObject jobj = (JsonObject)value;
        JsonElement jelem=jobj.remove("variant");
        if (jelem !=null && !jelem.isJsonNull()) {
            String text=jelem.getAsString();
            //noinspection deprecation
            text=Html.fromHtml(text).toString();
            jelem = new JsonPrimitive(text);
        }
        jobj.add("variant",jelem);
        return jobj;
    }
}
