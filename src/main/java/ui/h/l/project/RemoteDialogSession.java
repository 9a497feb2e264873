package ui.h.l.project;

import ui.pdm.gui.AppContext2;
import ui.pdm.gui.PdmGuiInterface;
import ui.pdm.proto.messages.DialogPacket;
import ui.pdm.proto.messages.PacketHeader.PacketType;
import ui.help.dialog.HelpDialog;
import ui.binding.spec.BindingSpec.Request;
import ui.binding.spec.BindingSpec.Topic;
import ui.forms.progress.ValueUpdateTask;
import ui.utils.AppEnvironment;
import ui.views.PlanaheadTab;

/**
 * Dialog whose request travels to the native side as a dialog packet; the reply packet is applied to the window once
 * the task completes.
 */
public class RemoteDialogSession extends HelpDialog {

	/**
	 * Also used after the task completes, when the reply packet is applied to this tab.
	 */
	private PlanaheadTab window;

	private DialogPacket dialogPacket;

	public RemoteDialogSession(PlanaheadTab window, Topic settings) {
		super(window.getWindow(), settings);

		// Assigned before init() runs.
		this.window = window;
		init();
	}

	/**
	 * Called when a request sent from this dialog's view has finished: the dialog lays out and
	 * repaints the fields the request updated.
	 */
	public void onRequestFinished() {
		getContentPane().revalidate();
		repaint();
	}

	@Override
	protected ValueUpdateTask createResultDialog(final Request request) {
		return new ValueUpdateTask(request, this) {

			@Override
			protected void parseResponse(final byte[] buffer, final int bufsize) {
				try {
					// The parsed packet is kept for onComplete. If parsing throws, the exception
					// is logged and the field is cleared so that no packet is applied.
					dialogPacket = AppContext2.parseDialogPacket(buffer, bufsize);
					if (dialogPacket.hasResult()) {
						result = dialogPacket.getResult().getPayload();
					}
				}
				catch (Exception ex) {
					dialogPacket = null;
					AppEnvironment.logException(ex);
				}
			}

			@Override
			protected int serializeRequest() {
				// The returned size comes from the native interface for these packet bytes, not
				// from buffer.length itself.
				byte[] buffer = buildDialogPacket().toByteArray();
				return PdmGuiInterface.getInstance().getHandshakeDataSize(buffer, buffer.length);
			}

			@Override
			protected void sendRequest(final byte[] buffer, final int bufsize) {
				PdmGuiInterface.getInstance().getHandshakeData(buffer, bufsize);
			}

			// uses the request held by the task itself
			private DialogPacket buildDialogPacket() {
				DialogPacket.Builder packetBuilder = DialogPacket.newBuilder();
				packetBuilder.getHeaderBuilder().setType(PacketType.DIALOG_PACKET);
				packetBuilder.getBodyBuilder().getDialogRequestBuilder().setRequest(this.request);
				return packetBuilder.build();
			}

			@Override
			public void onComplete(int len) {
				// Applies the packet from the last parse, if it succeeded.
				if (dialogPacket != null) {
					AppContext2.applyDialogPacket(window, dialogPacket, true);
				}
			}

		};
	}

}
