/*
 * Declares the server operations as calls that return parsed reply objects. There are five reads,
 * two of them filtered by a language, and two form submissions, each answered with a
 * ResponseMessage.
 */
package net.elnelix.evarietes.business.interfaces;

import net.elnelix.evarietes.data.ResponseCultures;
import net.elnelix.evarietes.data.ResponseLangues;
import net.elnelix.evarietes.data.ResponseMessage;
import net.elnelix.evarietes.data.ResponseNews;
import net.elnelix.evarietes.data.ResponsePosters;
import net.elnelix.evarietes.data.ResponseSemences;

public interface IProxy {

    ResponseLangues GetLanguages();

    ResponsePosters GetPosters();

    ResponseNews GetNews();

    ResponseCultures GetCultures(String language);

    ResponseSemences GetSemences(String language);

    ResponseMessage Subscribe(String data);

    ResponseMessage Order(String name, String phone, String products, String quantity);
}
