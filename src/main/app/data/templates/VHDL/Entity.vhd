library ieee;
use ieee.std_logic_1164.all;

entity entity_name is
   port (
      clk : in  std_logic;
      rst : in  std_logic;
      d   : in  std_logic_vector(7 downto 0);
      q   : out std_logic_vector(7 downto 0)
   );
end entity_name;

architecture rtl of entity_name is
begin
   process (clk)
   begin
      if rising_edge(clk) then
         if rst = '1' then
            q <= (others => '0');
         else
            q <= d;
         end if;
      end if;
   end process;
end rtl;
