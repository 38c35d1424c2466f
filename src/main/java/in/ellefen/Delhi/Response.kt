/*
 * Holder for the parsed remote answer; the defaults mean disabled, no image and no url.
 */
package `in`.ellefen.Delhi

class Response {

    var enabled: Boolean = false

    var image: String? = null

    var url: String? = null


    override fun toString(): String {
        return "Response(enabled=$enabled, image=$image, url=$url)"
    }


}
