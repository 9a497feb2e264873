module module_name (
   input  wire       clk,
   input  wire       rst,
   input  wire [7:0] d,
   output reg  [7:0] q
);

   always @(posedge clk)
      if (rst)
         q <= 8'h00;
      else
         q <= d;

endmodule
