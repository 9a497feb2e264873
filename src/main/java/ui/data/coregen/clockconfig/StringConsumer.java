/*
 * Callback that receives one string through accept.
 */
package ui.data.coregen.clockconfig;

interface StringConsumer {
	void accept(String s);
}
